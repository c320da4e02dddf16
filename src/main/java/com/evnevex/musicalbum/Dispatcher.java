/*
 * Library-internal contract for delivering a value to an optional callback, and an item action
 * with its models and selection.
 */
package com.evnevex.musicalbum;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface Dispatcher {
    <T> void dispatchValue(T value, @Nullable ResultCallback<T> callback);
    void dispatchItem(ItemModel2 item, int action, List<ItemModel2> models, ItemModel2 currentSelected);
}
