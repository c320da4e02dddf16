package com.evnevex.musicalbum;

import java.util.List;

public class ItemListProvider extends BaseListProvider<ItemModel, ItemModel>{
    @Override
    public ItemIterator iterator() {
        // Each call returns a new cursor over the current items.
        return createIterator();
    }

    public ItemListProvider(List<ItemWrapper<ItemModel>> itemWrappers) {
        super(itemWrappers);
    }

    public ItemCursor createIterator(){
        return new ItemCursor(items);
    }
}
