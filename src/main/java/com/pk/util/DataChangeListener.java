/*
 * Listener base class whose four specific change callbacks all fall through to onDataChanged by
 * default. A subclass can override that one method to react to every change, or override
 * individual callbacks. The post variants defer the same calls through the executor from
 * UIExecutor.get() instead of calling them directly.
 */
package com.pk.util;

import com.papyrus.util.UIExecutor;

public class DataChangeListener {
	/**
	 * Empty by default; overriding only this method handles every kind of change.
	 */
	public void onDataChanged() {}

	public void onChanged(int position, int count) {
		onDataChanged();
	}

	public void onInserted(int position, int count) {
		onDataChanged();
	}

	public void onRemoved(int position, int count) {
		onDataChanged();
	}

	public void onMoved(int fromPosition, int toPosition) {
		onDataChanged();
	}

	/**
	 * The parameters are final so the Runnable can capture them, and the callback runs later on
	 * the executor with the values passed here.
	 */
	public void postOnChanged(final int position, final int count) {
		UIExecutor.get().execute(new Runnable() {
			@Override
			public void run() {
				onChanged(position, count);
			}
		});
	}

	public void postOnInserted(final int position, final int count) {
		UIExecutor.get().execute(new Runnable() {
			@Override
			public void run() {
				onInserted(position, count);
			}
		});
	}

	public void postOnRemoved(final int position, final int count) {
		UIExecutor.get().execute(new Runnable() {
			@Override
			public void run() {
				onRemoved(position, count);
			}
		});
	}

	public void postOnMoved(final int fromPosition, final int toPosition) {
		UIExecutor.get().execute(new Runnable() {
			@Override
			public void run() {
				onMoved(fromPosition, toPosition);
			}
		});
	}
}
