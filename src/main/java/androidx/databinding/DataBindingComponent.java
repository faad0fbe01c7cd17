package androidx.databinding;

/**
 * The app's data-binding component, which DataBinderMapper and ViewDataBinding name: the app's
 * binding adapters are all static, so it has no members.
 */
public interface DataBindingComponent {
}
