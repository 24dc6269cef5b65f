package com.fenlerel.connect.common.beans;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Groups engine identifier strings by consumable type and publishes those groupings in
 * ENGINES_COLLECTIONS.
 */
public interface ConsumableEngines {

    interface TextAiEngines {

        String OpenAiChat = "openai_chat";
        String OpenAiCompletion = "openai_completions";

        String GoogleAiEngine = "googleai";
    }

    interface TraslateEngines {

        String GoogleTranslator = "GoogleTranslator";
        String AzureTranslator = "AzureTranslator";
        String DeeplTranslator = "DeeplTranslator";
    }

    class EnginesCollection {
        private ConsumableType type;
        private List<String> engines;

        /**
         * The varargs are wrapped by Arrays.asList, so the engine list is fixed-size and keeps the
         * argument order.
         */
        public EnginesCollection(ConsumableType type, String... engines) {
            this.type = type;
            this.engines = Arrays.asList(engines);
        }

        public List<String> getEngines() {
            return engines;
        }

        public ConsumableType getType() {
            return type;
        }
    }

    /**
     * Read-only list with two entries, text_ai and translate; abbyy has no entry. The outer list
     * rejects changes, while each inner engine list is fixed-size but still allows set.
     */
    List<EnginesCollection> ENGINES_COLLECTIONS =
            Collections.unmodifiableList(Stream.of(
                    new EnginesCollection(ConsumableType.text_ai, TextAiEngines.OpenAiCompletion, TextAiEngines.OpenAiChat, TextAiEngines.GoogleAiEngine),
                    new EnginesCollection(ConsumableType.translate, TraslateEngines.AzureTranslator, TraslateEngines.DeeplTranslator, TraslateEngines.GoogleTranslator))
                    .collect(Collectors.toList()));
}
