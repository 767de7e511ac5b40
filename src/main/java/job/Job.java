package job;

/**
 * The photo picker adds one to SelectionStore.jobs for each photo it selects; the code holds
 * nothing more of it.
 */
public class Job {
}
