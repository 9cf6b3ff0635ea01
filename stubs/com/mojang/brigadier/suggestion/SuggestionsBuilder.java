// Stand-in for Brigadier's SuggestionsBuilder: gathers the texts a SuggestionProvider offers.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
	private final List<String> texts = new ArrayList<>();

	public SuggestionsBuilder suggest(String text) {
		texts.add(text);
		return this;
	}

	public CompletableFuture<Suggestions> buildFuture() {
		return CompletableFuture.completedFuture(new Suggestions(List.copyOf(texts)));
	}

	/**
	 * Brigadier keeps Suggestions in its own class, with ranges.
	 */
	public record Suggestions(List<String> texts) {
	}
}
