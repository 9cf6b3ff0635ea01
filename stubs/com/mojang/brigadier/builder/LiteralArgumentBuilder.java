// Stand-in for Brigadier's LiteralArgumentBuilder: a node that matches one fixed word.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.List;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
	private final String literal;

	/**
	 * Public here; in Brigadier this constructor is protected and nodes come from
	 * LiteralArgumentBuilder.literal.
	 */
	public LiteralArgumentBuilder(String literal) {
		this.literal = literal;
	}

	@Override
	public void parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
		if (!reader.readUnquotedString().equals(literal)) {
			throw new CommandSyntaxException("Unknown or incomplete command");
		}
	}

	@Override
	public List<String> suggest(CommandContext<S> context) {
		return List.of(literal);
	}
}
