package colony.engine;

import colony.common.Goal;
import colony.common.MapPoint;
import colony.common.Moniker;
import colony.server.Server;
import colony.tourn.Result;
import colony.tourn.Team;

import file.LogFile;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Timer;

import maximum.jvm.Runner;

import tournament.Match;
import tournament.Transcript;

/* Maximum Colony Engine.
 */
public class Engine extends tournament.Engine implements ActionListener {
   /* Fields */

   // The directory that the server's match transcripts are written to
   protected static final String TRANSCRIPTS = "transcripts";

   // Actions in the queue
   protected Vector queuedActions = new Vector();

   // Game objects
   protected HashMap gameObjects = new HashMap();
   // Monikers -> Droid VMs in the game
   protected HashMap droidVirtualMachines = new HashMap();
   // Objects that get clocked in the game
   protected Vector clockedObjects = new Vector();
   // Factories for producing Game Objects
   protected HashMap factories = new HashMap();
   // Monikers -> the positions game clients were last sent
   protected HashMap sentPositions = new HashMap();
   // The number of clock ticks the engine has been running
   protected long clockCycles;
   // How many ticks between clock tick messages
   protected int subticks;
   // The java timer
   protected Timer timer;
   // The map
   protected Map map;
   // The engine log and game log
   protected BufferedWriter engineLogHandle;
   protected BufferedWriter gameLogHandle;
   // Whether or not the game has been won
   protected boolean isGameWon;
   // The result set by signalResult
   protected Result result;
   protected boolean terminate;
   // Game transcript
   protected Transcript currentTranscript;
   // The next event of the transcript being played, sent once its tick comes
   protected Serializable[] nextEvent;
   protected boolean paused;

   // These objects are allocated once to save memory
   protected Serializable[] clockMessage;
   protected Serializable[] matchUpdateMessage;
   protected Serializable[] createMessage;
   protected Serializable[] destroyMessage;

   // This engine's server (may be null)
   protected Server server;

   /* Engine handlers */

   protected void startProcessingProcessing() {}

   /**
    * Runs one match on the calling thread. It installs the map, starts the timer, then blocks in
    * wait() until signalResult or stopRunningProcessing calls notifyAll. actionPerformed is
    * synchronized too, so no tick can run before setup finishes and wait() releases the monitor.
    */
   protected synchronized void startProcessing(Match match) {
      match.setRunning();
      map = ((colony.tourn.Match) match).getMap();

      // Hook for subclasses. It runs after the map is known but before any units are installed.
      this.startProcessingProcessing();

      // Made and the clock reset before the units are installed, so their create messages are
      // recorded too, at tick 0.
      currentTranscript = new Transcript();
      clockCycles = 0L;

      // Must follow the map assignment, because installing creates units through createDroid and
      // createPhysicalObject, which read map.
      map.installMap(this, match.getTeams());

      isGameWon = false;
      result = null;

      gameLogHandle = LogFile.getLogHandle(new StringBuffer("logs/game-log-").append(match.getName()).toString());

      // Start and wait for notify from still running
      timer.start();
      // Clock messages go out once every 10 ticks.
      subticks = 10;

      if(server != null) {
	 // Clients get the full state before the tick-0 message.
	 sendGameDump();

	 // Say the game has started
	 clockMessage[1] = new Long (0L);
	 Server.adminBroadcast(clockMessage);
	 gameBroadcast(clockMessage, 2);
      }

      try {
	 // Wakeups come from signalResult (a winner) or stopRunningProcessing (a stop). An interrupt
	 // also falls through, leaving result null, which is recorded as a tie.
	 wait();
      } catch (InterruptedException e) {
      }

      isGameWon = false;

      // If nobody won then a tie was asked for
      if(result == null) {
	 // A null team is a tie, stamped with the tick count at the time of stopping.
	 result = new Result(null, clockCycles,
			     new Date(System.currentTimeMillis()));
      }

      match.setResult(result);

      // Broadcast the new result
      if(server != null) {
	 matchUpdateMessage[1] = match;

	 gameBroadcast(matchUpdateMessage, 2);
	 Server.adminBroadcast(matchUpdateMessage);

	 saveTranscript(match.getName() + "-" + match.getNumber());
      }
   }

   /**
    * Writes the match's transcript to a file of its own in TRANSCRIPTS, and lists its name in
    * conf/transcripts.conf for the admin clients.
    */
   protected void saveTranscript(String name) {
      try {
	 new File(TRANSCRIPTS).mkdirs();
	 ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(TRANSCRIPTS, name)));
	 out.writeObject(currentTranscript);
	 out.close();

	 Vector listed = Server.getTranscripts();
	 if(listed == null || !listed.contains(name)) {
	    BufferedWriter list = LogFile.getLogHandle("conf/transcripts.conf");
	    list.write(name);
	    list.newLine();
	    list.close();
	    Server.refreshTranscripts();
	 }
      } catch (IOException ioException) {
	 Server.printLog("ERROR--Engine.saveTranscript: " + ioException.toString());
      }
   }

   // Read the transcript that saveTranscript wrote under this name
   public static Transcript readTranscript(String name) throws IOException, ClassNotFoundException {
      ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(TRANSCRIPTS, name)));
      try {
	 return (Transcript) in.readObject();
      } finally {
	 in.close();
      }
   }

   /* This is a callback for telling people what is going on in the game */
   public synchronized void sendGameDump() {
      // Sends only while RUNNING.
      if(server == null || status != RUNNING)
	 return;

      Serializable message[] = new Serializable [4];

      // The slot order is ack, map, current tick, factory table. One create message per live
      // object follows.
      message[0] = Constants.GAME_DUMP_ACK;
      message[1] = map;
      message[2] = new Long (clockCycles);
      message[3] = factories;

      gameBroadcast(message, 4);

      for (Iterator i = gameObjects.values().iterator(); i.hasNext();) {
	 PhysicalObject o = (PhysicalObject) i.next();
	 Moniker m = o.getMoniker();

	 sendCreateMessage(m.getSubtype(), m.getName(), m.getSide(),
			   o.getPosition(), o.getHitPoints());
      }
   }

   /**
    * Reuses the shared createMessage array, whose slot 0 tag is set in the constructor. Callers
    * check server first, because without a server the array is never allocated.
    */
   private final void sendCreateMessage(String subtype, String name,
					String side, MapPoint position,
					int hitPoints) {
      createMessage[1] = subtype;
      createMessage[2] = name;
      createMessage[3] = side;
      createMessage[4] = position;
      createMessage[5] = new Integer(hitPoints);
      gameBroadcast(createMessage, 6);
   }

   /**
    * The timer stops before notifyAll, so no tick runs after the play thread resumes.
    */
   protected synchronized void stopRunningProcessing() {
      // Stop the timer
      timer.stop();

      // Wake up the play thread waiting in startProcessing
      notifyAll();

      // Clear the game objects
      gameObjects.clear();
      // Dropping the VMs means no droid code runs if the timer is started again.
      droidVirtualMachines.clear();
      // The next match starts with none of this match's clocked objects or actions.
      clockedObjects.clear();
      queuedActions.clear();
      sentPositions.clear();
   }

   /**
    * Clients learn that the engine is idle, also when a tournament's last match has ended.
    */
   public void stopEngine() {
      super.stopEngine();
      if(server != null)
	 Server.sendEngineStatus();
   }

   protected void stopPlayingProcessing() {
      timer.stop();

      // Close the log
      try {
	 gameLogHandle.flush();
	 gameLogHandle.close();
      } catch (IOException ioException) {
	 error(new StringBuffer("Engine.stopPlayProcessing: ").append(ioException.toString()).toString());
      }

      // Set the server's status
      if(server != null) {
	 Server.sendServerStatus();
      }
   }

   protected void pauseRunningProcessing() {
      timer.stop();

      // Set the server's status
      if(server != null) {
	 Server.sendEngineStatus();
      }
   }

   protected void pausePlayingProcessing() {
      timer.stop();
   }

   /**
    * Restarts the countdown, so the first clock message after a resume comes 10 ticks later.
    */
   protected synchronized void resumeRunningProcessing() {
      timer.start();
      subticks = 10;
   }

   protected synchronized void resumePlayingProcessing() {
      timer.start();
   }

   protected void shutDownEngineProcessing() {
      // Close the log; an engine without a server has none
      try {
	 if(engineLogHandle == null)
	    return;
	 engineLogHandle.flush();
	 engineLogHandle.close();
      } catch (IOException ioException) {
	 error("Engine.shutDownEngineProcessing: " + ioException.toString());
      }
   }

   /**
    * Plays the transcript's messages to the game clients on the timer, each at the tick it was
    * recorded at.
    */
   protected synchronized void playTranscriptProcessing(Transcript transcript) {
      gameLogHandle = LogFile.getLogHandle("logs/game-log-transcript");
      currentTranscript = transcript;
      currentTranscript.resetIndex();
      nextEvent = (Serializable[]) currentTranscript.nextEvent();
      clockCycles = 0L;
      timer.start();
   }

   /* Public interface */

   // Get the current game time
   public long getTime() { return clockCycles; }

   // Put an action in the queue
   public void enqueueAction(Action action) { queuedActions.add(action); }
   /**
    * Goes to the front of the queue, so it runs before anything already queued on the next tick.
    */
   public void enqueueFirstAction(Action action) {
      queuedActions.add(0, action);
   }

   // Instantiate a clocked object
   public void addClockedObject(ClockedObject clockedObject) {
      clockedObjects.add(clockedObject);
   }

   /* General maintenance functions */

   // Emit an error message
   public void error(String error) {
      if(Constants.verbose) {
	 System.err.println(error);
      }
   }

   // Emit a debug message
   public void debugMessage(String message) {
      // Goes to admin clients whether or not Constants.verbose is set.
      Server.adminBroadcast(new Serializable [] { Constants.DEBUG_MESSAGE, new StringBuffer().append(message).append("\n").toString() });
   }

   // Print a string to the log
   public void printLog(String string) {
      try {
	 // Each line is stamped with the wall-clock time and flushed at once, so the log stays current
	 // if the process exits.
	 String newString = new StringBuffer().append("[").append(new java.util.Date(System.currentTimeMillis()).toString()).append("] ").append(string).append("\n").toString();
	 engineLogHandle.write(newString, 0, newString.length());
	 engineLogHandle.flush();
      } catch (IOException ioException) {
	 error(new StringBuffer("Engine.print: ").append(ioException.toString()).toString());
      }
   }

   /* Map retrievers */

   // Retrieve nearby entities
   public Vector getNearbyObjects(PhysicalObject you, double radius) {
      Vector vector = new Vector();

      // Scans every object, so the cost grows with the object count. Non-PhysicalObject entries
      // are skipped by the failed cast. The caller is excluded by identity, and the distance must
      // be strictly less than radius.
      Iterator i = gameObjects.values().iterator();

      while(i.hasNext()) {
	 try {
	    PhysicalObject him = (PhysicalObject) i.next();

	    // It ain't you and it's in range
	    if(you != him && you.getDistanceToObject(him) < radius)
	       vector.add(him);
	 } catch (ClassCastException cce) {
	    continue;
	 }
      }

      return vector;
   }

   public double getZValue(Moniker floorType, MapPoint coordinates) {
      return map.getZValue(floorType, coordinates);
   }

   public double getZValueFlat(Moniker floorType, MapPoint coordinates) {
      return map.getZValueFlat(floorType, coordinates);
   }

   public Moniker getHighestFloorTerrain(MapPoint coordinates) {
      return map.getHighestFloorTerrain(coordinates);
   }

   // Get the map bounds
   public MapPoint getMapBounds() { return map.getBounds(); }

   public int getGoalStatus() { return map.getGoalStatus(); }

   /* Primative getters and setters */

   // Set the map
   public void setMap(Map map) { this.map = map; }

   /* Game state manipulators */

   // Restart a Droid's VM
   public void rebootDroidVirtualMachine(Moniker droidMoniker,
					 String filename, long heapSize) {
      Runner droidVM = (Runner) droidVirtualMachines.get(droidMoniker);
      DroidHardware droid = (DroidHardware) gameObjects.get(droidMoniker);

      // Both a VM and the hardware must exist. A droid whose VM already halted and was removed is
      // not rebooted.
      if(droidVM == null || droid == null)
	 return;

      droidVirtualMachines.remove(droidMoniker);
      // The path is the side's package entry, a separator, then filename. The heap size is
      // narrowed to int.
      droidVM = new Runner(new StringBuffer().append(map.resolvePackage(droidMoniker.getSide())).append(File.separator).append(filename).toString(), new DroidHandle(droid, this), (int) heapSize);
      droidVirtualMachines.put(droidMoniker, droidVM);
   }

   public void destroyDroid(DroidHardware droid, DroidHardware destroyer) {
      Moniker droidMoniker = droid.getMoniker();
      Runner droidVM = (Runner) droidVirtualMachines.get(droidMoniker);

      // Droids that never got a VM have no entry here.
      if(droidVM != null)
	 droidVirtualMachines.remove(droidMoniker);

      destroyPhysicalObject(droid);

      clockedObjects.remove(droid);

      // Updates the map's stats for the lost droid's side and the destroyer's side. destroyer must
      // be non-null because its moniker is read.
      map.destroyDroid(droid.getMoniker(), destroyer.getMoniker(), this);
   }

   public void destroyPhysicalObject(PhysicalObject object) {
      // Do the unstasher thing
      DroidHardware owner = object.getOwner();

      if(owner != null) {
	 // An owned object is first taken out of its owner's store, so the store keeps no reference to
	 // a removed object.
	 StoreAbility store = (StoreAbility) owner.resolveAbility(StoreAbility.MONIKER);
	 store.removeStorage(object);
      }

      removeGameObject(object.getMoniker());

      // Broadcast this command, for droids and for ore used up alike
      if(server != null) {
	 destroyMessage[1] = object.getMoniker();
	 gameBroadcast(destroyMessage, 2);
      }
   }

   // Remove the object from the game
   public void removeGameObject(Moniker moniker) {
      gameObjects.remove(moniker);
   }

   public GameObject resolveMoniker(Moniker moniker) {
      return (GameObject) gameObjects.get(moniker);
   }

   public void addDroidVirtualMachine(DroidHardware droid) {
      String side = droid.getMoniker().getSide();

      // Every droid given a VM runs the class "Player" from its side's package directory.
      Runner droidVM = new Runner(new StringBuffer()
				  .append(map.resolvePackage(side))
				  .append(File.separator)
				  .append("Player").toString(), new DroidHandle(droid, this),
				  droid.getHeapSize());

      droidVirtualMachines.put(droid.getMoniker(), droidVM);
   }

   /* Add devices to the game */

   public DroidHardware createDroid(String type, String name, String side,
				    MapPoint position, int hitPoints) {
      // Resolve the team, and attempt to increment droids created. A type with no factory is
      // refused first, so that it is not counted.
      if(!factories.containsKey(type) || !map.createDroid(side)) {
	 // The map refused the creation; nothing has been added or broadcast yet.
	 return null;
      }

      // This device is a droid for sure
      DroidHardware droid = (DroidHardware) createPhysicalObject(type, name, side, position, hitPoints);

      // If this is a droid, add it to the virtual machines
      if(hitPoints == -1) {
	 // Only a hitPoints value of -1 gets a VM. Other values create hardware that is clocked but
	 // runs no code.
	 addDroidVirtualMachine(droid);
      }

      this.addClockedObject(droid);

      return droid;
   }

   // Add a physical object to the game
   public PhysicalObject createPhysicalObject(String type, String name,
					      String side,
					      MapPoint position,
					      int limit) {
      // Keyed by type string, for example "Scion" or "Ore", as filled in the constructor.
      PhysicalObjectFactory factory =
	 (PhysicalObjectFactory) factories.get(type);

      if(factory == null) {
	 error(new StringBuffer("Engine.createDroidHardware: droid type not found: ").append(type).toString());
	 return null;
      }

      // Build the physical object
      PhysicalObject physicalObject = factory.createPhysicalObject(name, side,
								   position, limit);

      // Add the physical object to the game
      addGameObject(physicalObject);

      // Broadcast this command
      if(server != null) {
	 // limit travels in the hit-points slot of the create message. The moniker's name and side are
	 // sent, as the factory made them, so clients know the object by the server's moniker.
	 sendCreateMessage(type, physicalObject.getMoniker().getName(), physicalObject.getMoniker().getSide(), position, limit);
      }

      return physicalObject;
   }

   // Add a game object that is not clocked or a droid
   public void addGameObject(GameObject gameObject) {
      gameObjects.put(gameObject.getMoniker(), gameObject);
   }

   /* Event loop */

   public synchronized void actionPerformed(ActionEvent e) {
      // A transcript plays the events recorded for this tick, and stops after its last one
      if(status == PLAYING) {
	 for(; nextEvent != null && ((Long) nextEvent[0]).longValue() <= clockCycles; nextEvent = (Serializable[]) currentTranscript.nextEvent()) {
	    Serializable[] message = (Serializable[]) nextEvent[1];
	    gameBroadcast(message, message.length);
	 }
	 ++clockCycles;

	 if(nextEvent == null) {
	    Server.stopEngine();
	    Server.sendServerStatus();
	 }
	 return;
      }

      // Execute all the Droids
      for(Iterator i = droidVirtualMachines.values().iterator();
	  i.hasNext();) {
	 // One tick runs droid VMs, then queued actions, then clocked objects, then advances the
	 // counter. Actions queued by droid code this tick therefore run in the same tick.
	 Runner droidVM = (Runner) i.next();

	 try {
	    // true means the VM has finished, and it is dropped for good. Any throwable drops it too,
	    // so one failing droid does not stop the loop.
	    if(droidVM.run(1000)) {
	       // This is dead now
	       i.remove();
	    }
	 } catch (Throwable t) {
	    t.printStackTrace();

	    // This stuck-runner is dead now
	    i.remove();
	 }
      }

      // Execute queued actions
      for(int i = 0; i < queuedActions.size(); i++) {
	 ((Action) queuedActions.elementAt(i)).execute(this);
      }

      // The loop rereads size each pass, so actions appended during it also run. clear() then
      // empties the queue for the next tick.
      queuedActions.clear();

      // Execute clocked objects
      for(int i = 0; i < clockedObjects.size(); i++) {
	 ((ClockedObject) clockedObjects.elementAt(i)).doClockTick(this);
      }

      // Game clients are told where each object that moved now is.
      if(server != null)
	 for(Iterator i = gameObjects.values().iterator(); i.hasNext();) {
	    PhysicalObject o = (PhysicalObject) i.next();
	    MapPoint sent = (MapPoint) sentPositions.get(o.getMoniker());

	    if(sent == null || !sent.equals(o.getPosition(), 0.0)) {
	       sentPositions.put(o.getMoniker(), new MapPoint(o.getPosition()));
	       gameBroadcast(new Serializable [] { Constants.UPDATE_PROPERTY, Property.POSITION_PROPERTY, o.getMoniker(), o.getPosition() }, 4);
	    }
	 }

      // The counter advances after all work, so everything in a tick sees the previous value.
      ++clockCycles;

      // If it is time, broadcast...
      if(server != null) {
	 subticks--;

	 // Starting from 10, messages go out at ticks 10, 20, 30 and so on.
	 if(subticks <= 0) {
	    subticks = 10;
	    clockMessage[1] = new Long (clockCycles);

	    gameBroadcast(clockMessage, 2);
	    Server.adminBroadcast(clockMessage);
	 }
      }
   }

   // Broadcast a message. A match's messages are recorded in its transcript, each with its tick and
   // copied as it is now, because the engine reuses its arrays and moves its objects.
   public void gameBroadcast(Serializable [] msg, int len) {
      if(server == null)
	 return;

      if(status != PLAYING && status != PAUSED_PLAYING) {
	 try {
	    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	    ObjectOutputStream out = new ObjectOutputStream(bytes);
	    out.writeObject(new Serializable [] { new Long(clockCycles), Arrays.copyOf(msg, len) });
	    out.close();
	    currentTranscript.addEvent(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject());
	 } catch (Exception exception) {
	    error("Engine.gameBroadcast: " + exception.toString());
	 }
      }
      Server.gameBroadcast(msg, len);
   }

   /* This is a callback for the maps */
   public synchronized void signalResult(Team winner) {
      // Stop the timer here and now, don't risk it
      timer.stop();

      // The timer was stopped first, so no further tick runs before the play thread wakes and
      // reads this result.
      result = new Result(winner, clockCycles, new Date(System.currentTimeMillis()));

      // A winrar is you!
      isGameWon = true;

      // Notify the play thread of your impending doom
      notifyAll();
   }

   public Goal getGoal() { return map.getGoal(); }

   /* Constructor */
   public Engine(Server server) {
      // Set the server
      this.server = server;

      // Put down bare minimum
      timer = new Timer(10, this);
      // 10 ms period. Coalescing merges backed-up events into one, so a slow tick skips ahead
      // instead of queuing catch-up ticks.
      timer.setCoalesce(true);

      terminate = false;
      paused = false;

      // Server only crap
      if(server != null) {
	 // Open the engine log
	 engineLogHandle = LogFile.getLogHandle("logs/engine-log");
	 if(engineLogHandle == null) {
	    // Without an engine log the process exits.
	    System.exit(1);
	 }

	 // Allocate our broadcast stuff
	 clockMessage = new Serializable [2];
	 // Slot 0 of each shared message holds its fixed tag, and only later slots change per send.
	 // These arrays exist only with a server.
	 clockMessage[0] = Constants.CLOCK_TICK;
	 matchUpdateMessage = new Serializable [2];
	 matchUpdateMessage[0] = Constants.MATCH_UPDATE;
	 createMessage = new Serializable [6];
	 createMessage[0] = Constants.CREATE_PHYSICAL_OBJECT;
	 destroyMessage = new Serializable [2];
	 destroyMessage[0] = Constants.DESTROY_PHYSICAL_OBJECT;
      }

      // Create a set of factories for later
      try {
	 // Each droid factory gets its own name generator.
	 ScionFactory scionFactory = new ScionFactory(new GreekAlphabetNameGenerator());
	 factories.put("Scion", scionFactory);

	 HemlockFactory hemlockFactory = new HemlockFactory(new GreekAlphabetNameGenerator());
	 factories.put("Hemlock", hemlockFactory);

	 SeaDragonFactory seaDragonFactory = new SeaDragonFactory(new GreekAlphabetNameGenerator());
	 factories.put("SeaDragon", seaDragonFactory);

	 BeetleFactory beetleFactory = new BeetleFactory(new GreekAlphabetNameGenerator());
	 factories.put("Beetle", beetleFactory);

	 OreFactory oreFactory = new OreFactory();
	 factories.put("Ore", oreFactory);

	 InductionEngineFactory iEngineFactory = new InductionEngineFactory();
	 factories.put("InductionEngine", iEngineFactory);
      } catch (Exception e) {
	 error(new StringBuffer("Error reading factories: ").append(e.toString()).toString());
	 e.printStackTrace();
	 // Any factory failure ends the process, so the engine never runs with a partial table.
	 System.exit(1);
      }
   }
}
