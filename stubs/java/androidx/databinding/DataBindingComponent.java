// Stand-in for androidx.databinding.DataBindingComponent, which the data binding compiler generates
// in each app (no artifact holds it): the app declares no instance binding adapters, so it is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
