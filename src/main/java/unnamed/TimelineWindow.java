/*
 * Holds one window of a media timeline as mutable fields: its media item and manifest, timing
 * values, dynamic, live and placeholder flags, and the range of period indices it covers. reset
 * repopulates an instance for reuse, and equals and hashCode compare it field by field.
 */
package unnamed;

import android.net.Uri;

import java.util.Objects;

/**
 * Describes a window in a timeline.
 */
public final class TimelineWindow {

  /** Placeholder value for {@link #uid}. */
  public static final Object UID_PLACEHOLDER = new Object();
  /** A default {@link MediaItem} for placeholder instances. */
  public static final MediaItem PLACEHOLDER_MEDIA_ITEM =
      new MediaItem(
          "androidx.media3.common.Timeline",
          new ClipRange(),
          new PlaybackSource(Uri.EMPTY, ItemList.DEFAULT),
          new Manifest(),
          MediaInfo.DEFAULT);

  static {
    Integer.toString(1, Character.MAX_RADIX);
    Integer.toString(2, Character.MAX_RADIX);
    Integer.toString(3, Character.MAX_RADIX);
    Integer.toString(4, Character.MAX_RADIX);
    Integer.toString(5, Character.MAX_RADIX);
    Integer.toString(6, Character.MAX_RADIX);
    Integer.toString(7, Character.MAX_RADIX);
    Integer.toString(8, Character.MAX_RADIX);
    Integer.toString(9, Character.MAX_RADIX);
    Integer.toString(10, Character.MAX_RADIX);
    Integer.toString(11, Character.MAX_RADIX);
    Integer.toString(12, Character.MAX_RADIX);
    Integer.toString(13, Character.MAX_RADIX);
    Integer.toString(14, Character.MAX_RADIX);
  }

  public long windowStartTimeMs;

  public MediaItem mediaItem;

  public Manifest manifest;

  public long defaultPositionUs;

  public long durationUs;

  public long positionInFirstPeriodUs;

  public boolean isDynamic;

  public boolean isLive;

  public boolean isPlaceholder;

  public int firstPeriodIndex;

  public int lastPeriodIndex;

  public Object uid;

  /** Creates window. */
  public TimelineWindow() {
    // Only uid and mediaItem get placeholders here; manifest stays null and the time fields stay 0
    // instead of the unset marker reset writes.
    uid = TimelineWindow.UID_PLACEHOLDER;
    mediaItem = PLACEHOLDER_MEDIA_ITEM;
  }

  /** Resets the window to the placeholder uid; the position and duration fields become unset. */
  public void reset(
      MediaItem mediaItem,
      boolean isDynamic,
      boolean isLive,
      Manifest manifest,
      long windowStartTimeMs) {
    // Every field is written, so a reused instance keeps nothing from earlier use: the uid returns
    // to the placeholder, the period range to 0..0 and isPlaceholder to false.
    this.uid = TimelineWindow.UID_PLACEHOLDER;
    this.mediaItem = mediaItem != null ? mediaItem : PLACEHOLDER_MEDIA_ITEM;
    // -9223372036854775807L marks an unset time.
    this.defaultPositionUs = -9223372036854775807L;
    this.durationUs = -9223372036854775807L;
    this.positionInFirstPeriodUs = -9223372036854775807L;
    this.isDynamic = isDynamic;
    this.isLive = isLive;
    this.manifest = manifest;
    this.windowStartTimeMs = windowStartTimeMs;
    this.firstPeriodIndex = 0;
    this.lastPeriodIndex = 0;
    this.isPlaceholder = false;
  }

  public boolean hasManifest() {
    return manifest != null;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }

    // Requires exactly this class; all twelve fields then take part, object fields through equals.
    if (other == null || !TimelineWindow.class.equals(other.getClass())) {
      return false;
    }

    TimelineWindow that = (TimelineWindow) other;
    return Objects.equals(uid, that.uid)
        && Objects.equals(mediaItem, that.mediaItem)
        && Objects.equals(manifest, that.manifest)
        && defaultPositionUs == that.defaultPositionUs
        && durationUs == that.durationUs
        && positionInFirstPeriodUs == that.positionInFirstPeriodUs
        && isDynamic == that.isDynamic
        && isLive == that.isLive
        && isPlaceholder == that.isPlaceholder
        && windowStartTimeMs == that.windowStartTimeMs
        && firstPeriodIndex == that.firstPeriodIndex
        && lastPeriodIndex == that.lastPeriodIndex;
  }

  @Override
  public int hashCode() {
    int result = 7;
    // Covers the same fields as equals, so equal windows hash alike; the constant 0 terms still
    // multiply the result by 31.
    result = 31 * result + uid.hashCode();
    result = 31 * result + mediaItem.hashCode();
    result = 31 * result + 0;
    result = 31 * result + (manifest == null ? 0 : manifest.hashCode());
    // Long fields fold their halves with xor; the unset marker -9223372036854775807L folds to
    // -2147483647.
    result = 31 * result + (int) (defaultPositionUs ^ (defaultPositionUs >>> 32));
    result = 31 * result + (int) (durationUs ^ (durationUs >>> 32));
    result = 31 * result + (int) (positionInFirstPeriodUs ^ (positionInFirstPeriodUs >>> 32));
    result = 31 * result + (isDynamic ? 1 : 0);
    result = 31 * result + (isLive ? 1 : 0);
    result = 31 * result + (isPlaceholder ? 1 : 0);
    result = 31 * result + 0;
    result = 31 * result + (int) (windowStartTimeMs ^ (windowStartTimeMs >>> 32));
    result = 31 * result + firstPeriodIndex;
    result = 31 * result + lastPeriodIndex;
    result = 31 * result + 0;
    return result;
  }
}
