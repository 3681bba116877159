/*
 * Acts as a shared media callback whose behaviour depends on the code byte. Code 12 turns the
 * buffered byte count into a duration using the track's sample rate, then posts it with the format
 * size and the elapsed time since start to the renderer's handler. Codes 0 to 9 only cast their
 * argument and return. Other codes, such as 13 and 15, call the bound renderer's end callback when
 * the session is current and playing. score ranks codecs by name.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;

import java.util.HashMap;

public final class CodecCallback implements MediaListener, MediaNotifier, Scorer {
  public static final CodecCallback RENDER_NOTIFIER = new CodecCallback((byte) 12);
  public static final CodecCallback AUDIO_NOTIFIER = new CodecCallback((byte) 13);
  public static final CodecCallback DRM_NOTIFIER = new CodecCallback((byte) 15);
  public final byte code;

  public CodecCallback(byte code) {
    this.code = code;
  }

	@Override
	public void onEvent(Object o) {
		switch (code) {
		case 12: {
			Session session = (Session) o;
			Player1 player = session.player;
			// Events from a session that is no longer current, or from a player with no binding,
			// are dropped.
			if (session == player.current && player.binding != null) {
				Buffer buffer = player.buffer;
				long audioTrackPositionUs;
				// A frameSize of -1 means the frame size is unknown, so the position falls back to
				// -9223372036854775807 (Long.MIN_VALUE + 1) instead of dividing.
				if (buffer.frameSize != -1) {
					// Bytes divided by frame size give a frame count, for example 19200 bytes over
					// 4-byte frames is 4800 frames, which at 48000 Hz converts to 100000 us.
					long lastConfigurationSize = ((Format) buffer.format).size / buffer.frameSize;
					AudioSettings settings = player.settings;
					settings.getClass();
					long j = lastConfigurationSize;
					audioTrackPositionUs = AppConstants.framesToDurationUs(settings.track.getSampleRate(), j);
				} else {
					audioTrackPositionUs = -9223372036854775807L;
				}
				long systemTimeMs = player.startTimeMs;
				// elapsedRealtime is in milliseconds, so startTimeMs must come from the same clock
				// for this difference to be meaningful.
				long latencyUs = SystemClock.elapsedRealtime() - systemTimeMs;
				Binding binding = player.binding;
				int format = ((Format) player.buffer.format).size;
				Renderer audioSink = (Renderer) binding.owner;
				long bufferTimeUs = AppConstants.usToMs(audioTrackPositionUs);
				CodecWrapper audioRendererEventListener = audioSink.eventDispatcher;
				Handler handler = (Handler) audioRendererEventListener.delegate;
				if (handler != null) {
					handler.post(new OffloadEvent(audioRendererEventListener,
							format,
							bufferTimeUs,
							latencyUs));
					return;
				}
				return;
			}
			return;
		}
		case 9: {
			Payload inputTimedValue = (Payload) o;
			return;
		}
		case 8: {
			Payload inputTimedValue = (Payload) o;
			return;
		}
		case 7: {
			Payload inputTimedValue;
			inputTimedValue = (Payload) o;
			return;
		}
		case 6: {
			Payload payload = (Payload) o;
			return;
		}
		case 5: {
			Payload payload = (Payload) o;
			return;
		}
		case 4: {
			Payload payload = (Payload) o;
			return;
		}
		case 3: {
			Payload inputTimedValue;
			inputTimedValue = (Payload) o;
			return;
		}
		case 2: {
			Payload payload = (Payload) o;
			return;
		}
		case 1: {
			Payload payload;
			payload = (Payload) o;
			return;
		}
		case 0: {
			Payload payload = (Payload) o;
			return;
		}
		default: {
			Session session = (Session) o;
			Player1 player = session.player;
			if (session == player.current) {
				Binding binding = player.binding;
				if (binding != null && player.playing) {
					Renderer videoSink = (Renderer) binding.owner;
					EndCallback videoRendererEventListener = videoSink.endCallback;
					if (videoRendererEventListener != null) {
						videoRendererEventListener.notifyEnd();
					}
				}
				return;
			}
			return;
		}
		}
	}

  @Override
  public int score(Object obj) {
    CodecInfo codecInfo = (CodecInfo) obj;
    HashMap hashMap = CodecRegistry.cache;
    String str = codecInfo.name;
    // Only the name prefix is checked, so a codec scores 1 when its name starts with OMX.google or
    // c2.android and 0 otherwise.
    return (str.startsWith("OMX.google") || str.startsWith("c2.android")) ? 1 : 0;
  }
}
