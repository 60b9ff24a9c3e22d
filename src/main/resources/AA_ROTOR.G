node AA_ROTOR 0 0 0
tri 0 0 0 1 0 0 0 1 0
