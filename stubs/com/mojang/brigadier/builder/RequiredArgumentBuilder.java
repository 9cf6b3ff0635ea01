// Stand-in for Brigadier's RequiredArgumentBuilder: a node that parses a named argument with its type.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.List;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
	private final String name;
	private final ArgumentType<T> type;
	private SuggestionProvider<S> suggestions;

	public RequiredArgumentBuilder(String name, ArgumentType<T> type) {
		this.name = name;
		this.type = type;
	}

	public RequiredArgumentBuilder<S, T> suggests(SuggestionProvider<S> provider) {
		this.suggestions = provider;
		return this;
	}

	@Override
	public void parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
		context.putArgument(name, type.parse(reader));
	}

	@Override
	public List<String> suggest(CommandContext<S> context) throws CommandSyntaxException {
		// With no provider, Brigadier falls back to the argument type's listSuggestions; this stub
		// offers nothing.
		return suggestions == null ? List.of() : suggestions.getSuggestions(context, new SuggestionsBuilder()).join().texts();
	}
}
