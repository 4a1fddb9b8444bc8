package com.tuya.smart.theme.config.type

/**
 * Theme color names. M1..M5 are the main colors, each with two variants (_1 lighter, _2 darker);
 * N1..N8 are the neutral foreground levels, from the strongest text to the faintest divider.
 */
enum class ThemeType {
    M1, M1_1, M1_2,
    M2, M2_1, M2_2,
    M3, M3_1, M3_2,
    M4, M4_1, M4_2,
    M5, M5_1, M5_2,
    N1, N2, N3, N4, N5, N6, N7, N8
}
