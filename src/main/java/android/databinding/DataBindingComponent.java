package android.databinding;

/**
 * The component handed to every binding, written by hand for lack of a binding compiler. The
 * bindings call only static adapters, so it holds no adapter instances.
 */
public interface DataBindingComponent {
}
