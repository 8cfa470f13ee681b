// Adapter: Universal-Image-Loader 1.9.5 WeakMemoryCache under the name the app uses.
package com.b.a.a.b.a;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

public class c extends WeakMemoryCache {
}
