/*
 * Stand-in for the data binding library's runtime (not served by any registry here): the component type that
 * generated bindings receive. This app binds no adapters, so it has no members.
 */
package android.databinding;

public interface DataBindingComponent {
}
