// Stand-in for Brigadier's ArgumentBuilder: here the builder is itself the node of the command tree
// that CommandDispatcher walks.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
	public final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
	public Predicate<S> requirement = source -> true;
	public Command<S> command;
	@SuppressWarnings("unchecked")
	private final T self = (T) this;

	public T then(ArgumentBuilder<S, ?> child) {
		children.add(child);
		return self;
	}

	public T requires(Predicate<S> requirement) {
		this.requirement = requirement;
		return self;
	}

	public T executes(Command<S> command) {
		this.command = command;
		return self;
	}

	// Reads this node's part of the line into the context
	public abstract void parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException;

	// What this node offers while it is being typed
	public abstract List<String> suggest(CommandContext<S> context) throws CommandSyntaxException;
}
