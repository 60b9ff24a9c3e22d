package dormerix.project_gameplay;

import dormerix.core.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * A loaded level: its track pieces in driving order and the road built from them.
 */
public class GameLevel {
	public Vector<Track> tracks = new Vector<Track>();
	public Road road;

	public static String getTemplateTrackReferenceName(byte trackID) {
		return "G/TRACKS/AA_TRACK_" + trackID + ".G";
	}

	/**
	 * Reads "/levels/level" + (trackIndex+1) + ".lvl": an int count, then that many track records.
	 * Null when the file cannot be read.
	 */
	public static GameLevel loadLevel(int trackIndex) {
		GameLevel level = new GameLevel();
		String path = "/levels/level" + (trackIndex + 1) + ".lvl";
		try (InputStream is = GameLevel.class.getResourceAsStream(path)) {
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(is.readAllBytes()));
			int count = dis.readInt();
			for (int i = 0; i < count; i++)
				level.tracks.addElement(Track.createFromStream(dis));
		} catch (IOException e) {
			Log.DEBUG_LOG(4, "Loading " + path + " failed");
			return null;
		}
		level.road = new Road(level.tracks);
		return level;
	}
}
