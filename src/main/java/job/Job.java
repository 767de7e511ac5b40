package job;

/**
 * One unit of work queued for a picked photo; the photo picker adds one for each pick.
 */
public class Job {
}
