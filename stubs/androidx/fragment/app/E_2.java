// Stand-in for androidx's fragment host type: a type only.
package androidx.fragment.app;

public final class E_2 {
}
