/*
 * Splits a millisecond count into truncated whole seconds, minutes, hours and days, each derived
 * from the one before. Example: 5,400,000 ms gives 5400 s, 90 min, 1 h and 0 days.
 */
package app.data;

public final class ElapsedTime {
    private long seconds;
    private long minutes;
    private long hours;
    private long days;

    public ElapsedTime(long elapsedMillis) {
        this.seconds = elapsedMillis / 1000L;
        this.minutes = this.seconds / 60L;
        this.hours = this.minutes / 60L;
        this.days = this.hours / 24L;
    }

    public final long getHours() {
        return this.hours;
    }
}
