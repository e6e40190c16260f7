/*
 * Builds the app's Kodein container from the Application: the app, its context and its resources
 * are bound as ready instances, and every other binding is a singleton created on first request,
 * so a binding may use ones declared further down. The three string stores share one type and are
 * told apart only by their tags.
 */
package io.dalnozo.gog.client

import android.app.Application
import android.content.Context
import android.content.res.Resources
import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.instance
import com.github.salomonbrys.kodein.singleton
import io.dalnozo.gog.client.business.service.AnalyticsService
import io.dalnozo.gog.client.business.service.AuthService
import io.dalnozo.gog.client.business.service.GogService
import io.dalnozo.gog.client.business.service.ListingService
import io.dalnozo.gog.client.business.service.UserService
import io.dalnozo.gog.client.data.client.TokenClient
import io.dalnozo.gog.client.data.client.WebRestClient
import io.dalnozo.gog.client.data.database.AppDatabase
import io.dalnozo.valuestore.stringstore.PrefsStore
import io.dalnozo.valuestore.stringstore.StringStore

/**
 * With silent override off, binding the same type and tag twice throws instead of replacing the
 * earlier binding.
 */
fun depInject(app: Application) = Kodein(allowSilentOverride = false, init = {
    bind<Application>() with instance(app)
    bind<Context>() with instance(app.applicationContext)
    bind<Resources>() with instance(app.applicationContext.resources)

    bind<WebRestClient>() with singleton {
        // The declared type tells the untyped instance() which binding to fetch, while the
        // constructor's other arguments infer theirs from the parameter types.
        val authService: AuthService = instance()
        WebRestClient(instance(), authService)
    }
    bind<GogService>() with singleton {
        val authService: AuthService = instance()
        GogService(instance(), instance(), authService)
    }

    bind<ListingService>() with singleton { ListingService(instance("ListingPrefs")) }

    bind<StringStore>("ListingPrefs") with singleton { PrefsStore("ListingPrefs", instance()) }
    bind<StringStore>("tokenPrefs") with singleton { PrefsStore("tokenPrefs", instance()) }
    bind<StringStore>("userPrefs") with singleton { PrefsStore("userPrefs", instance()) }

    bind<AnalyticsService>() with singleton { AnalyticsService(instance()) }

    bind<AuthService>() with singleton { AuthService(instance(), instance()) }
    bind<UserService>() with singleton {
        // Every StringStore binding is tagged, so an untagged lookup would find none, and the tag
        // picks this store.
        val store: StringStore = instance("userPrefs")
        UserService(instance(), instance(), store, instance(), instance())
    }

    bind<TokenClient>() with singleton { TokenClient(instance("tokenPrefs")) }

    bind<AppDatabase>() with singleton { AppDatabase.buildDatabase(instance()) }
})
