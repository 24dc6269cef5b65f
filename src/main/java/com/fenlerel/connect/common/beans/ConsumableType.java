package com.fenlerel.connect.common.beans;

import java.util.stream.Stream;

public enum ConsumableType {
    abbyy,
    translate,
    text_ai;

    // checks whether the name is equal to the name of the given consumable type
    private static boolean nameMatches(String name, ConsumableType type) {
        return type.name().equals(name);
    }

    public static boolean matchesName(String name, ConsumableType type) {
        return nameMatches(name, type);
    }

    public static ConsumableType get(final String name) {
        return Stream.of(ConsumableType.values())
                .filter(consumableType -> {
                    return nameMatches(name, consumableType);
                })
                .findFirst().orElse(null);
    }
}
