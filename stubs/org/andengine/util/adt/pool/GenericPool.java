// Stand-in for AndEngine's GenericPool: a pool of reusable items allocated on demand.
package org.andengine.util.adt.pool;

import java.util.ArrayList;

public abstract class GenericPool<T> {
	private final ArrayList<T> mAvailableItems = new ArrayList<T>();

	public GenericPool() {
	}

	public GenericPool(final int pInitialSize) {
		batchAllocatePoolItems(pInitialSize);
	}

	protected abstract T onAllocatePoolItem();

	protected void onHandleObtainItem(final T pItem) {
	}

	protected void onHandleRecycleItem(final T pItem) {
	}

	public synchronized void batchAllocatePoolItems(final int pCount) {
		for (int i = 0; i < pCount; i++) {
			mAvailableItems.add(onAllocatePoolItem());
		}
	}

	public synchronized T obtainPoolItem() {
		final int size = mAvailableItems.size();
		final T item = size > 0 ? mAvailableItems.remove(size - 1) : onAllocatePoolItem();
		onHandleObtainItem(item);
		return item;
	}

	/**
	 * A null item is pooled here, whereas AndEngine's GenericPool throws IllegalArgumentException
	 * when asked to recycle null.
	 */
	public synchronized void recyclePoolItem(final T pItem) {
		onHandleRecycleItem(pItem);
		mAvailableItems.add(pItem);
	}
}
