/*
 * Implements c.b by handing each args to the wrapped d's b, so every c returned comes from newly
 * read provider values.
 */
package com.stripe.android.financialconnections.features.notice;

import dagger.internal.i;

/** Assisted factory implementation that delegates to {@link d}. */
public final class e implements c.b {
    private final d a;

    e(d componentFactory) {
        this.a = componentFactory;
    }

    public static i<c.b> b(d componentFactory) {
        return dagger.internal.f.a(new e(componentFactory));
    }

    @Override
    public c a(b args) {
        return a.b(args);
    }
}
