/*
 * Keeps one shared MIDI Player, loaded from /mid/ plus the name in the static status (initially
 * "bg") plus .mid. getInstance builds the single MidiPlayer. switchTrack replaces the track,
 * resume and pause start and stop it, and playOnce puts a one-shot resource in its place. If
 * creating a player throws, failed is set, and resume then only marks playing.
 */
package unnamed;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class MidiPlayer implements PlayerListener {
	/**
	 * This field is static, so it is shared by every path that releases and rebuilds the player;
	 * releasePlayer sets it to null.
	 */
	private static Player player = null;
	private boolean failed;
	private static MidiPlayer midiPlayer = null;
	private static String status = "bg";
	public boolean playing = false;
	/**
	 * loopCount starts at 1 and only switchTrack sets it to -1, so a track rebuilt by ensurePlayer
	 * loops only after a switchTrack call.
	 */
	private int loopCount = 1;
	private int volume = 70;
	/**
	 * Privater Konstruktor für Singleton-Pattern
	 */
	private MidiPlayer(String status) {
		try {
			failed = false;
			player = Manager.createPlayer(getClass().getResourceAsStream(
					"/mid/" + status + ".mid"), "audio/midi");
			// Set to loop play
			player.realize();
			// A loop count of -1 repeats the track without end. A missing VolumeControl throws
			// below, and the catch marks failed.
			player.setLoopCount(-1);
			VolumeControl vc = (VolumeControl) ((Controllable) player)
					.getControl("VolumeControl");
			vc.setLevel(volume);

		} catch (Exception e) {
			failed = true;
		}
	}

	public final void switchTrack(String status, int i) {
		try {
			failed = false;
			// failed is cleared before this check. Asking for the current track returns without
			// touching the player.
			if (MidiPlayer.status.equals(status)) {
				return;
			}
			MidiPlayer.status = status;
			releasePlayer();
			this.player = Manager.createPlayer(getClass().getResourceAsStream(
					"/mid/" + MidiPlayer.status + ".mid"), "audio/midi");
			this.loopCount = -1;
			player.realize();
			// Set to loop play
			player.setLoopCount(-1);
			VolumeControl vc = (VolumeControl) ((Controllable) player)
					.getControl("VolumeControl");
			vc.setLevel(volume);
		} catch (Exception e) {
			failed = true;
		}

	}

	private Player ensurePlayer() {
		// Because the current player is released first, the check below builds a fresh player from
		// status whenever the release succeeded.
		releasePlayer();
		if (player == null) {
			try {
				player = Manager.createPlayer(getClass().getResourceAsStream(
						"/mid/" + status + ".mid"), "audio/midi");
				player.realize();
				if (loopCount == -1) {
					player.setLoopCount(-1);
				}
				VolumeControl vc = (VolumeControl) ((Controllable) player)
						.getControl("VolumeControl");
				vc.setLevel(volume);
			} catch (Exception e) {
				failed = true;
			}
		}
		return player;
	}
	/**
	 * 获取MidiPlayer单例实例
	 */
	public static MidiPlayer getInstance() {
		if (midiPlayer == null) {
			midiPlayer = new MidiPlayer(status);
		}
		return midiPlayer;
	}
	/**
	 * 释放自身所占用的资源
	 */
	public final void releasePlayer() {
		if (player != null) {
			try {
				player.stop();
				player.close();
				player = null;
			} catch (Exception e) {
			}
		}
	}
	/**
	 * 播放循环播放背景音乐
	 */
	public final void resume() {
		if (failed) {
			playing = true;
			return;
		}
		try {
			// A paused player is simply started again. A missing one is rebuilt, gets this object
			// as its listener, and then starts. Any exception leaves playing as it was.
			if (player != null) {
				player.start();
				playing = true;
			} else {
				player = ensurePlayer();
				player.realize();
				player.addPlayerListener(this);
				player.start();
				playing = true;
			}
		} catch (Exception e) {
		}
	}
	/**
	 * 暂停背景音乐循环播放
	 */
	public final void pause() {
		if (player != null) {
			try {
				// The player is kept, so resume continues it instead of rebuilding it.
				player.stop();
				playing = false;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 打印播放器事件
	 */
	public final void playerUpdate(Player player, String event, Object eventData) {
		System.out.println("Player state value:" + event);
	}
	
	/**
	 * The file, of media type contentType, replaces the current track
	 * and plays once.
	 */
	public final void playOnce(String filePath, String contentType) {
		try {
			// status is left unchanged, so a later rebuild in ensurePlayer goes back to the track
			// that status names.
			releasePlayer();
			if (player == null) {
				player = Manager.createPlayer(getClass()
						.getResourceAsStream(filePath), contentType);
				player.realize();
				player.setLoopCount(1);
				VolumeControl vc = (VolumeControl) ((Controllable) player)
						.getControl("VolumeControl");
				vc.setLevel(volume);
			}
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
