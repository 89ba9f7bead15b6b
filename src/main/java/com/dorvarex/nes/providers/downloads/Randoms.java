package com.dorvarex.nes.providers.downloads;

import java.util.Random;

/** The one source of retry jitter for all downloads. */
class Randoms {
    static final Random random = new Random(System.currentTimeMillis());
}
