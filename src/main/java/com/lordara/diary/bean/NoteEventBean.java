/*
 * Immutable pair of a list position and a note, both fixed at construction and returned unchanged
 * by the getters.
 */
package com.lordara.diary.bean;

public final class NoteEventBean {
    public final int position;
    public final NoteBean noteBean;

    public NoteEventBean(int position, NoteBean noteBean) {
        this.position = position;
        this.noteBean = noteBean;
    }

    public final NoteBean getNoteBean() {
        return noteBean;
    }

    public final int getPosition() {
        return position;
    }
}
