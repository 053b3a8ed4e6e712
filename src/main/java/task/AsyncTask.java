package task;

/**
 * A one-shot job: onPreExecute on the calling thread, doInBackground(param) on a background
 * thread, then onPostExecute(result) on the main thread.
 */
public abstract class AsyncTask<P, R> {
    private final P param;

    public AsyncTask() {
        this(null);
    }

    public AsyncTask(P param) {
        this.param = param;
    }

    public P getParam() {
        return param;
    }

    public void onPreExecute() {
    }

    public abstract R doInBackground(P param);

    public abstract void onPostExecute(R result);

    public void execute() {
        onPreExecute();
        AsyncTaskHelper.execute(() -> doInBackground(param), this::onPostExecute);
    }
}
