/*
 * Log line built from a tag, a message and a Calendar time, each set through its own setter.
 * toString prints the time in 24-hour form with the hour and minute padded to two digits, then the
 * tag, a full-width colon and the message. An unset tag or message comes out as the text null.
 */
package unnamed;

import java.util.Calendar;

public final class LogEntry
{
  private String tag = null;

  private String message = null;

  private Calendar time = null;

  public final void setTag(String tag)
  {
    this.tag = tag;
  }

  public final void setMessage(String message) {
    this.message = message;
  }

  public final void setTime(Calendar time) {
    this.time = time;
  }

  public final String toString() {
    StringBuffer sb = new StringBuffer();
    // time must be set before this runs.
    // Output looks like "[09:05]tag：msg".
    int hour = this.time.get(Calendar.HOUR_OF_DAY);
    int minute = this.time.get(Calendar.MINUTE);

    sb.append("[").append(hour < 10 ? "0" + hour : String.valueOf(hour));
    sb.append(":").append(minute < 10 ? "0" + minute : String.valueOf(minute)).append("]");

    sb.append(this.tag).append("：").append(this.message);

    return sb.toString();
  }
}
