/*
 * Loads up to eight MIDI resources, 0.mid to 7.mid, into a static byte cache on first construction
 * and plays one track at a time through a single Player. play returns early if the same track is
 * already started; otherwise it stops and closes the current Player before creating, prefetching
 * and starting a new one. Errors are swallowed, leaving that track silent.
 */
import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class MusicPlayer {

	private static byte midiData[][];
	
	private Player player;
	private static int currentTrack;
	
	private PlayerListener pl = new PlayerListener() {
		public void playerUpdate(Player player, String event, Object eventData) {}
	};
	
	public MusicPlayer() {
		currentTrack = -1;
		if(midiData == null) {
			midiData = new byte[8][];
			// Each file is read byte by byte into this shared 1000-byte buffer, then copied to an
			// array of exact size; any exception leaves that track's entry null.
			byte b[] = new byte[1000];
			for(int i = 0; i < midiData.length; i++) {
				try {
					InputStream is = getClass().getResourceAsStream("/" + i + ".mid");
					int c = 0;
					int ch = 0;
					while((ch = is.read()) != -1) {
						b[c] = (byte) ch;
						c++;
					}
					is.close();
					midiData[i] = new byte[c];
					for(int z = 0; z < c; z++)
						midiData[i][z] = b[z];
				}catch(Exception ignore) {}
			}
			b = null;
			System.gc();
		}
	}
	
	public void play(int track, int loop) {
		if(currentTrack == track && player != null && player.getState() == Player.STARTED) {
			return;
		}else {
			stop();
			try {
				currentTrack = track;
				player = Manager.createPlayer(new ByteArrayInputStream(midiData[track]), "audio/midi"); 
				player.prefetch();
				player.addPlayerListener(pl);
				player.setLoopCount(loop);
				player.start();
			}catch(Exception e) {
			}
		}
	}
	
	public void stop() {
		if(player != null) {
	    	try {
	    	    player.stop(); 
				player.close();
			    player = null;
			    currentTrack = -1;
	   		}catch(Exception e){}
		}
	}
	
}
