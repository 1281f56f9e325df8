/*
 * Adapts e to d.d_2: a forwards each args unchanged to the wrapped e's b, so every d it returns is
 * assembled from fresh provider lookups.
 */
package com.stripe.android.financialconnections.features.exit;

import dagger.internal.i;

/** Assisted factory implementation that delegates to {@link e}. */
public final class f implements d.d_2 {
    private final e a;

    f(e componentFactory) {
        this.a = componentFactory;
    }

    public static i<d.d_2> b(e componentFactory) {
        return dagger.internal.f.a(new f(componentFactory));
    }

    @Override
    public d a(c args) {
        return a.b(args);
    }
}
