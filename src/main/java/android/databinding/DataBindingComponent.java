package android.databinding;

/**
 * The app's binding component. The layouts use no instance binding adapters, so it has no
 * members; the binding classes take it only as a constructor parameter type.
 */
public interface DataBindingComponent {
}
