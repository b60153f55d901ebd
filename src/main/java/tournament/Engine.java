package tournament;

/**
 * This is the super class for all engines.
 * The subclasses implement the protected processing methods.
 * <P> A newly created Engine is IDLE.
   It becomes RUNNING after startEngine() is called.
   It becomes PLAYING when the playTranscript method is called.
   In either PLAYING or RUNNING states, several methods are available
   to PAUSE and RESUME playing or running, and to STOP the engine.
   STOP returns the engine to IDLE from PLAYING, RUNNING or either
   paused state.
 */
public abstract class Engine {

  /**
   * Status codes; status always holds one of these five values.
   */
  public static final byte IDLE = 1;
  public static final byte RUNNING = 2;
  public static final byte PAUSED_RUNNING = 3;
  public static final byte PAUSED_PLAYING = 4;
  public static final byte PLAYING = 5;

  protected byte status = IDLE;

  /**
   * Tells the engine to start processing.  If the engine is IDLE, status changes to
     RUNNING, processing starts; otherwise, no action occurs.
   */
  public void startEngine(Match match) {
    // Ignored unless IDLE, so a second start or a start during playback does nothing.
    if (status == IDLE) {
      // Status changes before the hook runs, so startProcessing already sees RUNNING.
      status = RUNNING;
      startProcessing(match);
    }
  }

  protected abstract void startProcessing(Match match);

  /**
   * status goes from RUNNING or PAUSED_RUNNING or PLAYING or PAUSED_PLAYING
     to IDLE; no action from IDLE.
   */
  public void stopEngine() {
    // Paused states use the same stop hook as their unpaused state.
    if (status == RUNNING) {
      stopRunningProcessing();
    } else if (status == PLAYING) {
      stopPlayingProcessing();
    } else if (status == PAUSED_RUNNING) {
      stopRunningProcessing();
    } else if (status == PAUSED_PLAYING) {
      stopPlayingProcessing();
    }
    // Set after the hook, so stop hooks still see the pre-stop status; from IDLE no hook runs.
    status = IDLE;
  }

  protected abstract void stopRunningProcessing();

  protected abstract void stopPlayingProcessing();

  /**
   * Pauses processing when the engine is RUNNING or PLAYING.
     Status goes to PAUSED_RUNNING or PAUSED_PLAYING.  No action when engine is anything else.
   */
  public void pauseEngine() {
    if (status == RUNNING) {
      // Status changes before the hook, as in resumeEngine.
      status = PAUSED_RUNNING;
      pauseRunningProcessing();
    } else if (status == PLAYING) {
      status = PAUSED_PLAYING;
      pausePlayingProcessing();
    }
  }

  protected abstract void pauseRunningProcessing();

  protected abstract void pausePlayingProcessing();

  /**
   * Resumes processing when the engine is PAUSED_RUNNING or PAUSED_PLAYING.
     Status goes to RUNNING or PLAYING.  No action when engine is anything else.
   */
  public void resumeEngine() {
    if (status == PAUSED_RUNNING) {
      status = RUNNING;
      resumeRunningProcessing();
    } else if (status == PAUSED_PLAYING) {
      status = PLAYING;
      resumePlayingProcessing();
    }
  }

  protected abstract void resumeRunningProcessing();

  protected abstract void resumePlayingProcessing();

  /**
   * Tells the engine to play the transcript.
   * If the engine is IDLE, status changes to PLAYING, processing starts;
   * otherwise, no action occurs.
   */
  public void playTranscript(Transcript t) {
    if (status == IDLE) {
      status = PLAYING;
      playTranscriptProcessing(t);
    }
  }

  protected abstract void playTranscriptProcessing(Transcript t);

  public void shutDownEngine() {
    // Stopping first means shutDownEngineProcessing always runs with status IDLE and after any
    // stop hook.
    stopEngine();
    shutDownEngineProcessing();
  }

  protected abstract void shutDownEngineProcessing();

  public byte getStatus() {
    return status;
  }

  protected Engine() {}
}
