package androidx.databinding;

/**
 * The app's binding component (generated per app by the data-binding compiler). The app declares
 * no binding adapters that need one, so it has no members.
 */
public interface DataBindingComponent {
}
