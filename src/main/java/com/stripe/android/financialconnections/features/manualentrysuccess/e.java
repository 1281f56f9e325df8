/*
 * Lets callers of c.d obtain a c: a passes args straight to the wrapped d's b, so each c comes
 * from a fresh round of provider lookups.
 */
package com.stripe.android.financialconnections.features.manualentrysuccess;

import dagger.internal.f;
import dagger.internal.i;

/** Assisted factory implementation that delegates to {@link d}. */
public final class e implements c.d {
    private final d a;

    e(d componentFactory) {
        this.a = componentFactory;
    }

    public static i<c.d> b(d componentFactory) {
        return f.a(new e(componentFactory));
    }

    @Override
    public c a(b args) {
        return a.b(args);
    }
}
