/*
 * Runs a subclass's doInBackground off the UI thread and delivers progress and the result on the
 * UI thread, by forwarding each call to a private AsyncTask that calls back into the outer object.
 * Each UserTask owns exactly one Worker, and an AsyncTask runs at most once, so execute may be
 * called only once per instance.
 */
package com.km.sign.util;

import android.os.AsyncTask;

/**
 * Runs doInBackground on a background thread and hands its progress and result to the UI thread,
 * through android.os.AsyncTask.
 */
public abstract class UserTask<Params, Progress, Result> {
	public enum Status {
		PENDING, RUNNING, FINISHED
	}

	private final Worker mWorker = new Worker();

	public abstract Result doInBackground(Params... params);

	public void onProgressUpdate(Progress... values) {
	}

	public void onPostExecute(Result result) {
	}

	@SafeVarargs
	public final UserTask<Params, Progress, Result> execute(Params... params) {
		mWorker.execute(params);
		return this;
	}

	@SafeVarargs
	protected final void publishProgress(Progress... values) {
		// Goes through Worker.publish because AsyncTask's publishProgress is protected and can be
		// called only from inside the subclass.
		mWorker.publish(values);
	}

	public final boolean isCancelled() {
		return mWorker.isCancelled();
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		return mWorker.cancel(mayInterruptIfRunning);
	}

	public final Status getStatus() {
		// Maps by constant name, so Status must keep the names of AsyncTask.Status or valueOf
		// throws.
		return Status.valueOf(mWorker.getStatus().name());
	}

	private class Worker extends AsyncTask<Params, Progress, Result> {
		@Override
		protected Result doInBackground(Params... params) {
			return UserTask.this.doInBackground(params);
		}

		@Override
		protected void onProgressUpdate(Progress... values) {
			UserTask.this.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Result result) {
			UserTask.this.onPostExecute(result);
		}

		void publish(Progress[] values) {
			publishProgress(values);
		}
	}
}
