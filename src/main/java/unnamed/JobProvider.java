package unnamed;

public interface JobProvider {
    LogTag getJob();
}
