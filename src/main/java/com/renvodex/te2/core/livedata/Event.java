package com.renvodex.te2.core.livedata;

/**
 * Data sent once through LiveData: {@link #getContentIfNotHandled()} hands it out the first time
 * only, {@link #peekContent()} always. The content may be null.
 */
public class Event<T> {
    private final T content;
    private boolean hasBeenHandled = false;

    public Event(T content) {
        this.content = content;
    }

    public boolean getHasBeenHandled() {
        return hasBeenHandled;
    }

    public T getContentIfNotHandled() {
        if (hasBeenHandled) {
            return null;
        }
        hasBeenHandled = true;
        return content;
    }

    public T peekContent() {
        return content;
    }
}
