package selection;

import java.util.ArrayList;

import job.Job;

/**
 * The pickers' shared selection: the photo picker keeps selected, names and jobs, the two-video
 * picker keeps selections.
 */
public class SelectionStore {
    /**
     * These lists are static, so picks outlive the activity and show up in a picker opened again.
     */
    public static ArrayList<String> selected = new ArrayList<>();
    public static ArrayList<String> names = new ArrayList<>();
    public static ArrayList<Job> jobs = new ArrayList<>();
    public static ArrayList<String> selections = new ArrayList<>();
}
