package app.scheduling;

import com.google.auto.value.AutoValue;

import java.util.Map;
import java.util.Set;

import app.time.TimeSource;
import app.transport.EventPriority;

@AutoValue
public abstract class SchedulerConfig {

    /**
     * The clock the schedule delay is measured against.
     */
    public abstract TimeSource getClock();

    /**
     * The job configuration for each priority.
     */
    public abstract Map<EventPriority, app.scheduling.SchedulerConfig.JobConfig> getValues();

    /*
    Computes the delay for the given attempt: at least the time left until targetTime,
    at most the priority's maximum delay
    */
    public final long computeDelay(EventPriority priority, long targetTime, int attempt) {
        // Negative once targetTime has passed, so the max below keeps the computed delay.
        long clockDelta = targetTime - this.getClock().currentTime();

        SchedulerConfig.JobConfig priorityConfig = this.getValues().get(priority);
        long initialDelay = priorityConfig.getInitialDelay();

        long delay;
        // Only the logarithm base is raised to 2; the factor keeps the configured delay
        long logBase = initialDelay;
        if(initialDelay<=1){
            logBase = 2;
        }
        // With initialDelay 1000, attempt 1 gives 1000, since log(0) is negative infinity and the
        // factor falls to 1. Attempt 2 gives 1000 * 3 * (ln 10000 / ln 1000 = 4/3) = 4000.
        delay = (long) (initialDelay * Math.pow(3, attempt - 1) * Math.max(1, Math.log(10_000) / Math.log(logBase * (attempt - 1))));

        // maxDelay wins over the time left to targetTime.
        return Math.min(Math.max(delay, clockDelta), priorityConfig.getMaxDelay());
    }

    public enum JobRequirement {
        NETWORK_UNMETERED,
        DEVICE_IDLE,
        DEVICE_CHARGING;

        JobRequirement() {
        }
    }

    @AutoValue
    public static abstract class JobConfig {
        public abstract long getInitialDelay();
        public abstract long getMaxDelay();
        public abstract  Set<JobRequirement> getRequirements();

        @AutoValue.Builder
        public abstract static class JobConfigBuilder {
            
        }
    }

}
