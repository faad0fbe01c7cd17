package biz.te2.seasonpasses.mvp.listeners;

/** A result handed back by the DAO or the server: success / fail, or in the other form onSuccess / onError. */
public interface GenericListener<T> {
    default void success(T response) {
        onSuccess(response);
    }

    default void fail(String error) {
        onError(new Exception(error));
    }

    default void onSuccess(T response) {
    }

    default void onError(Throwable error) {
    }
}
