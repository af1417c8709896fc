// Stand-in for AndroidX data binding's DataBindingComponent (androidx.databinding), which no registry
// serves here: the data-binding compiler would generate it with one getter per binding-adapter
// class; the app has no binding adapters, so it stays empty.
package androidx.databinding;

/**
 * The component handed to bindings and mappers; every caller here passes null.
 */
public interface DataBindingComponent {
}
