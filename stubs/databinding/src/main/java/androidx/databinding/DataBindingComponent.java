package androidx.databinding;

/**
 * Stand-in for the DataBindingComponent interface that the data-binding compiler generates into
 * the app: the app declares no binding adapters that need a component, so it has no members.
 */
public interface DataBindingComponent {
}
