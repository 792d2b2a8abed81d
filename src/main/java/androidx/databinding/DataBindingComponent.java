package androidx.databinding;

/**
 * The component type bindings are built with. The app declares no instance binding adapters, so it
 * has no getters.
 */
public interface DataBindingComponent {
}
