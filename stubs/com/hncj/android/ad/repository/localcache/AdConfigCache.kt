// Stand-in for the maker's ad SDK, which no registry serves: the cached ad configuration, of which
// the app reads only the company name. Empty until set.
package com.hncj.android.ad.repository.localcache

object AdConfigCache {
    var businessId: String = ""
}
