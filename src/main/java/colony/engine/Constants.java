package colony.engine;

/*
 * Engine settings and the tags of the messages between server and clients. A message is a
 * Serializable[] whose slot 0 holds its tag; receivers compare tags with equals.
 */
public class Constants {
   // Whether Engine.error prints
   public static boolean verbose = false;

   // Engine to clients
   public static final String GAME_DUMP_ACK = "GAME_DUMP_ACK";
   public static final String CLOCK_TICK = "CLOCK_TICK";
   public static final String MATCH_UPDATE = "MATCH_UPDATE";
   public static final String CREATE_PHYSICAL_OBJECT = "CREATE_PHYSICAL_OBJECT";
   public static final String DESTROY_PHYSICAL_OBJECT = "DESTROY_PHYSICAL_OBJECT";
   public static final String DEBUG_MESSAGE = "DEBUG_MESSAGE";
   public static final String VELOCITY_PROPERTY = "VELOCITY_PROPERTY";
   public static final String USE_ABILITY = "USE_ABILITY";
   public static final String UPDATE_PROPERTY = "UPDATE_PROPERTY";

   // Clients to server
   public static final String SERVER_STATUS_REQ = "SERVER_STATUS_REQ";
   public static final String ENGINE_STATUS_REQ = "ENGINE_STATUS_REQ";
   public static final String TOURNAMENT_DUMP_REQ = "TOURNAMENT_DUMP_REQ";
   public static final String GAME_DUMP_REQ = "GAME_DUMP_REQ";
   public static final String CLOCK_TICK_ACK = "CLOCK_TICK_ACK";
   public static final String SERVER_DISCONNECT_REQ = "SERVER_DISCONNECT_REQ";

   // Server to clients
   public static final String SERVER_STATUS_ACK = "SERVER_STATUS_ACK";
   public static final String ENGINE_STATUS_ACK = "ENGINE_STATUS_ACK";
   public static final String TOURNAMENT_DUMP_ACK = "TOURNAMENT_DUMP_ACK";
   public static final String CLIENT_DISCONNECT_REQ = "CLIENT_DISCONNECT_REQ";

   // Server status, slot 1 of SERVER_STATUS_ACK
   public static final Byte SERVER_IDLE = new Byte((byte) 1);
   public static final Byte SERVER_PLAYING_TOURNAMENT = new Byte((byte) 2);
   public static final Byte SERVER_PLAYING_TRANSCRIPT = new Byte((byte) 3);

   // Engine status, slot 1 of ENGINE_STATUS_ACK: tournament.Engine's status codes
   public static final Byte ENGINE_IDLE = new Byte(tournament.Engine.IDLE);
   public static final Byte ENGINE_RUNNING = new Byte(tournament.Engine.RUNNING);
   public static final Byte ENGINE_PAUSED_RUNNING = new Byte(tournament.Engine.PAUSED_RUNNING);
   public static final Byte ENGINE_PAUSED_PLAYING = new Byte(tournament.Engine.PAUSED_PLAYING);
   public static final Byte ENGINE_PLAYING = new Byte(tournament.Engine.PLAYING);

   // Admin client to server: list requests are answered with the matching *_ACK of
   // [tag, Vector]; the others are answered with the server and engine status.
   public static final String TEAMS_REQ = "TEAMS_REQ";
   public static final String REFRESH_TEAMS_REQ = "REFRESH_TEAMS_REQ";
   public static final String TEAMS_ACK = "TEAMS_ACK";
   public static final String MAPS_REQ = "MAPS_REQ";
   public static final String REFRESH_MAPS_REQ = "REFRESH_MAPS_REQ";
   public static final String MAPS_ACK = "MAPS_ACK";
   public static final String TOURN_TYPES_REQ = "TOURN_TYPES_REQ";
   public static final String REFRESH_TOURN_TYPES_REQ = "REFRESH_TOURN_TYPES_REQ";
   public static final String TOURN_TYPES_ACK = "TOURN_TYPES_ACK";
   public static final String TRANSCRIPTS_REQ = "TRANSCRIPTS_REQ";
   public static final String REFRESH_TRANSCRIPTS_REQ = "REFRESH_TRANSCRIPTS_REQ";
   public static final String TRANSCRIPTS_ACK = "TRANSCRIPTS_ACK";
   public static final String START_TOURNAMENT_REQ = "START_TOURNAMENT_REQ";
   public static final String STOP_ENGINE_REQ = "STOP_ENGINE_REQ";
   public static final String PAUSE_ENGINE_REQ = "PAUSE_ENGINE_REQ";
   public static final String RESUME_ENGINE_REQ = "RESUME_ENGINE_REQ";
   public static final String PLAY_TRANSCRIPT_REQ = "PLAY_TRANSCRIPT_REQ";
   public static final String TERMINATE_SERVER_REQ = "TERMINATE_SERVER_REQ";
}
