/*
 * Holds the clock and per-priority job map for SchedulerConfig, rejecting null for either in the
 * constructor and storing the map reference as given. equals accepts any SchedulerConfig and
 * compares getClock and getValues, so another subclass with equal parts counts as equal.
 */
package app.scheduling;

import java.util.Map;

import app.time.TimeSource;
import app.transport.EventPriority;

public final class SchedulerConfigValue extends SchedulerConfig{

    public final TimeSource clock;

    public final Map<EventPriority, SchedulerConfig.JobConfig> values;

    public SchedulerConfigValue(TimeSource clock, Map<EventPriority, SchedulerConfig.JobConfig> values) {
        if (clock == null) {
            throw new NullPointerException("Null clock");
        }
        this.clock = clock;
        if (values == null) {
            throw new NullPointerException("Null values");
        }
        this.values = values;
    }

    @Override
    public TimeSource getClock() {
        return clock;
    }

    @Override
    public Map<EventPriority, SchedulerConfig.JobConfig> getValues() {
        return values;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof SchedulerConfig) {
            SchedulerConfig that = (SchedulerConfig) o;
            return this.clock.equals(that.getClock())
                    && this.values.equals(that.getValues());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1, then for each field multiplies by the prime 1000003 and XORs in its hash:
        // first clock, then values, the same two fields equals compares.
        int h = 1;
        h *= 1000003;
        h ^= clock.hashCode();
        h *= 1000003;
        h ^= values.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "SchedulerConfig{"
                + "clock=" + clock + ", "
                + "values=" + values
                + "}";
    }
}
