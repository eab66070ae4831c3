/*
 * Entry of a sectioned list that is either a header or a normal row, set at construction, and
 * carries a replaceable untyped payload.
 */
package com.lordara.diary.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public final class NoteItemBean implements SectionEntity {
    public final boolean isHeader;
    public Object obj;

    public NoteItemBean(boolean isHeader, Object obj) {
        this.isHeader = isHeader;
        this.obj = obj;
    }

    @Override
    public int getItemType() {
        // Maps the header flag to the library's HEADER_TYPE or NORMAL_TYPE so the adapter picks
        // the matching layout.
        return isHeader() ? HEADER_TYPE : NORMAL_TYPE;
    }

    public final void setObj(Object obj) {
        this.obj = obj;
    }

    public final Object getObj() {
        return obj;
    }

    @Override
    public boolean isHeader() {
        return isHeader;
    }
}
