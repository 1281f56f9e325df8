/*
 * Builds a g entirely from three injected values, with no caller argument, unlike the builder
 * classes beside it. get() reads the three providers in field order and passes the values to the
 * static c. The static c calls g's constructor, so each get() call returns a new g.
 */
package com.stripe.android.financialconnections.features.notice;

import com.stripe.android.financialconnections.repository.u;

import javax.inject.Provider;

/** Provides {@link g} instances from their injected dependencies. */
public final class h implements dagger.internal.e<g> {
    private final Provider<com.stripe.android.financialconnections.navigation.f> a;

    private final Provider<u> b;

    private final Provider<com.stripe.android.financialconnections.repository.a_2> c;

    public h(
            Provider<com.stripe.android.financialconnections.navigation.f> navigationManager,
            Provider<u> noticeRepository, Provider<com.stripe.android.financialconnections.repository.a_2> repository) {
        this.a = navigationManager;
        this.b = noticeRepository;
        this.c = repository;
    }

    public static h a(
            Provider<com.stripe.android.financialconnections.navigation.f> navigationManager,
            Provider<u> noticeRepository, Provider<com.stripe.android.financialconnections.repository.a_2> repository) {
        return new h(navigationManager, noticeRepository, repository);
    }

    public static g c(
            com.stripe.android.financialconnections.navigation.f navigationManager,
            u noticeRepository, com.stripe.android.financialconnections.repository.a_2 repository) {
        return new g(navigationManager, noticeRepository, repository);
    }

    @Override
    public g get() {
        // The three values are read anew on every get(), so a change in what a provider supplies
        // shows up in the next g built.
        return c(a.get(), b.get(), c.get());
    }
}
