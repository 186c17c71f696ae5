package androidx.databinding;

/**
 * What the data binding compiler generates for a module: the runtime refers to this interface but
 * does not ship it. This module declares no instance binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
