// Stand-in for androidx's back dispatcher type: a type only.
package androidx.activity;

public final class t_2 {
}
