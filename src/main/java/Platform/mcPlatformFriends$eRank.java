package Platform;
