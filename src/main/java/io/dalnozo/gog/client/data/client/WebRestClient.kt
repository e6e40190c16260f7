package io.dalnozo.gog.client.data.client

import android.content.Context
import io.dalnozo.gog.client.business.service.GogService

/**
 * The RestClient on the store's web host.
 */
class WebRestClient(context: Context, tokenDelegate: TokenDelegate) :
    RestClient(GogService.BASE_WEB_URL, context, tokenDelegate)
